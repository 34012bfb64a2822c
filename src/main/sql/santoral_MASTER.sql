-- Tabla de historias del servidor MYSQL, como la lee MysqlHistoriasAcc.
CREATE TABLE IF NOT EXISTS santoral_MASTER (
    _id INT PRIMARY KEY,
    idioma VARCHAR(5),
    relacion INT,
    titulo VARCHAR(255),
    subtitulo VARCHAR(255),
    introduccion TEXT,
    historia MEDIUMTEXT
) DEFAULT CHARSET = utf8mb4;
